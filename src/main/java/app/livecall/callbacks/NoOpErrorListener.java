package app.livecall.callbacks;

import d.b.b.q;
import d.b.b.u;

public final class NoOpErrorListener implements q.a_2 {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void a(u error) {
    }
}
