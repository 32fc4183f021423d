package app.model;

/**
 * One row of the diagnostics screen: a section header or one of its lines.
 */
public final class DiagnosticItem {
    public final String textResponse;
    public final boolean isHeader;

    /**
     * isHeader selects the section header row over a plain line row.
     */
    public DiagnosticItem(String textResponse, boolean isHeader) {
        this.textResponse = textResponse;
        this.isHeader = isHeader;
    }
}
