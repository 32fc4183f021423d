package app.feedback3;

/**
 * Row of feedback; timestamp -1 and empty strings mark fields not yet filled in.
 */
public final class FeedbackEntity {

  public final int categoryId;
  public String description;
  public String name;
  public int retryCount;
  public int rowId;
  public long timestamp;
  public final int typeId;

  public FeedbackEntity(final int categoryId, final int typeId) {
    super();
    this.categoryId = categoryId;
    this.typeId = typeId;
    this.timestamp = -1L;
    this.name = "";
    this.description = "";
  }
}
