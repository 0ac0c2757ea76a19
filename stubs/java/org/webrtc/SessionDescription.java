// Stand-in for org.webrtc.SessionDescription: a description's type and text.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        /** Only the lower-case canonical names ("offer", "pranswer", "answer") are known. */
        public static Type fromCanonicalForm(String canonical) {
            for (Type type : values()) {
                if (type.canonicalForm().equals(canonical)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown session description type: " + canonical);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
