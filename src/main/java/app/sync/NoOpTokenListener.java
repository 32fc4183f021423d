package app.sync;

/* TokenListener whose callbacks do nothing. */
public final class NoOpTokenListener extends TokenListener
{
    /* (non-Javadoc)
     * @see app.sync.TokenListener#onTokenFetchComplete(app.sync.TokenResult)
     */
    @Override
    public final void onTokenFetchComplete(TokenResult result)
    {
    }

    /* (non-Javadoc)
     * @see app.sync.TokenListener#onTokenFetchFailed(app.sync.AuthError)
     */
    @Override
    public final void onTokenFetchFailed(AuthError error)
    {
    }

    /* (non-Javadoc)
     * @see app.sync.TokenListener#onTokenFetchInitiated()
     */
    @Override
    public final void onTokenFetchInitiated()
    {
    }
}
