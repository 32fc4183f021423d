package imagerequest;

/** The photo to load: its URL and the account it belongs to. */
public final class PhotoRequest {
    public final String url;
    /**
     * zuid is kept as given; PhotoLoader loads by url alone.
     */
    public final String zuid;

    public PhotoRequest(String url, String zuid) {
        this.url = url;
        this.zuid = zuid;
    }
}
