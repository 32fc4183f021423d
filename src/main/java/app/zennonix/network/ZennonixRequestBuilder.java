package app.zennonix.network;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import zennonix.core.ZennonixRuntime;

import app.services.ServiceLocator;


/**
 * Mutable request description: set url, headers, queryParams and body or multipart, then call
 * build once.
 */
public final class ZennonixRequestBuilder {

    public String url;
    public HashMap<String,String> headers;
    public HashMap<String,String> queryParams;
    public String body;
    public ZennonixMultiPartFormData multipart;

    public ZennonixRequestBuilder(String url) {
        this.url = url;
        this.headers = null;
        this.queryParams = null;
        this.body = null;
        this.multipart = null;
    }

    /**
     * Builds the full URL from the runtime base URL, adds the query string, and wraps it in a
     * ZennonixRequest. Calling it twice appends the query string a second time, because url is
     * modified in place.
     */
    public ZennonixRequest build() {
        try {
            if (this.queryParams != null) {
                // An empty but non-null map still leaves a trailing "?".
                this.url = this.url + "?";
                int index = 0;

                for (Map.Entry<String, String> entry : this.queryParams.entrySet()) {
                    // Only values are URL-encoded; keys are used as given. A null value makes
                    // encode throw, which is rethrown below.
                    this.url += entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                    // No separator after the last parameter.
                    if (index != this.queryParams.size() - 1)
                        this.url = this.url + "&";
                    // HashMap order is unspecified, so the parameter order in the URL can vary
                    // from run to run.
                    index++;
                }
            }

            // Initialisation must happen before ZennonixRuntime is asked for its base URL.
            ServiceLocator.ensureInitialized();
            String baseUrl = ZennonixRuntime.getInstance().getBaseUrl();

            baseUrl = baseUrl + this.url;
            URL url = new URL(baseUrl);

            return new ZennonixRequest(url, this.headers, this.body, this.multipart);

        } catch (Exception e) {
            // Checked exceptions such as MalformedURLException reach the caller unwrapped and
            // undeclared.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZennonixRequestBuilder)) {
            return false;
        }
        ZennonixRequestBuilder other = (ZennonixRequestBuilder) o;
        return Objects.equals(url, other.url)
                && Objects.equals(headers, other.headers)
                && Objects.equals(queryParams, other.queryParams)
                && Objects.equals(body, other.body)
                && Objects.equals(multipart, other.multipart);
    }

    @Override
    public int hashCode() {
        int result = url.hashCode() * 31;
        result = (result + (headers == null ? 0 : headers.hashCode())) * 31;
        result = (result + (queryParams == null ? 0 : queryParams.hashCode())) * 31;
        result = (result + (body == null ? 0 : body.hashCode())) * 31;
        return result + (multipart != null ? multipart.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Builder(url=" + url + ", headers=" + headers + ", queryParams=" + queryParams + ", body=" + body
                + ", multipart=" + multipart + ")";
    }

    // Rethrows checked exceptions such as MalformedURLException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception be thrown without declaring it; the return
        // type is never actually reached.
        throw (T) thrown;
    }
}
