package app.sync;

/** The update times of one stored account, as the profile and photo calls compare them. */
public final class UserEntity {
    public String zuid;
    /**
     * Kept as the strings the server sends; no parsing happens here.
     */
    public String photoUpdatedTime;
    public String profileUpdatedTime;
}
