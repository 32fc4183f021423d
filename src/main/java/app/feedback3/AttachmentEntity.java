/*
 * A mutable attachment row, linked to its feedback by feedbackRowId; fileUri starts as an empty
 * string and every flag starts false.
 */
package app.feedback3;

public final class AttachmentEntity {

  public String fileUri;
  public final int feedbackRowId;
  public boolean isDiagnosticsFile;
  public boolean isImageFile;
  public boolean isLogFile;
  public int rowId;
  public int syncFailedCounter;

  public AttachmentEntity(final int feedbackRowId) {
    super();
    this.feedbackRowId = feedbackRowId;
    this.fileUri = "";
  }
}
