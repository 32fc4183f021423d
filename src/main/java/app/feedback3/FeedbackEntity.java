package app.feedback3;

/**
 * Row of feedback; feedbackId -1 (not yet created on the server) and empty strings mark fields
 * not yet filled in.
 */
public final class FeedbackEntity {

  public final int deviceRowId;
  public String guestMam;
  public String feedInfoJson;
  public int syncFailedCounter;
  public int rowId;
  public long feedbackId;
  public final int userRowId;

  public FeedbackEntity(final int deviceRowId, final int userRowId) {
    super();
    this.deviceRowId = deviceRowId;
    this.userRowId = userRowId;
    this.feedbackId = -1L;
    this.feedInfoJson = "";
    this.guestMam = "";
  }
}
