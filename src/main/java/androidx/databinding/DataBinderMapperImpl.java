package androidx.databinding;

/**
 * The mapper DataBindingUtil loads; the data binding compiler writes this class into an app. It
 * merges the app's own mapper, which brings in the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * The app's own mapper is the only one added here; the base adapters' mapper comes in through
   * it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.zoho.workerlyagent.DataBinderMapperImpl());
  }
}
