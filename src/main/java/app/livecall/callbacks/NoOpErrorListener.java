/*
 * Stateless Volley error listener that ignores errors. The private constructor makes INSTANCE the
 * only object, which is shared by every caller.
 */
package app.livecall.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
