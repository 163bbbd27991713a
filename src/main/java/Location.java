/**
 * An absolute URL, against which the links of its page are resolved.
 */
public final class Location {
    private final String url;

    public Location(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * The href as an absolute URL: one with a scheme stays as it is; "//host/..", "/path",
     * "?query" and "#part" replace the matching part of this URL; any other is a path relative
     * to this URL's folder, its "." and ".." steps taken.
     */
    public final String resolve(String href) {
        if (href == null) return url;
        href = href.trim();
        int colon = href.indexOf(':');
        if (colon > 0 && colon < firstOf(href, "/?#")) return href;
        int hostStart = url.indexOf("//") + 2;
        int pathStart = url.indexOf('/', hostStart);
        if (pathStart < 0) pathStart = url.length();
        int end = firstOf(url, "?#");
        if (href.startsWith("//")) return url.substring(0, hostStart - 2) + href;
        if (href.startsWith("/")) return url.substring(0, pathStart) + normalize(href);
        if (href.startsWith("#")) return url.substring(0, url.indexOf('#') < 0 ? url.length() : url.indexOf('#')) + href;
        if (href.startsWith("?")) return url.substring(0, end) + href;
        String folder = url.substring(pathStart, end);
        folder = folder.substring(0, folder.lastIndexOf('/') + 1);
        return url.substring(0, pathStart) + normalize((folder.length() == 0 ? "/" : folder) + href);
    }

    private static int firstOf(String s, String chars) {
        int first = s.length();
        for (int i = 0; i < chars.length(); i++) {
            int at = s.indexOf(chars.charAt(i));
            if (at >= 0 && at < first) first = at;
        }
        return first;
    }

    /** Drops "." steps and each ".." with the step before it (never above the root). */
    private static String normalize(String path) {
        int end = firstOf(path, "?#");
        String rest = path.substring(end);
        java.util.Vector steps = Tokenizer.split(path.substring(1, end), "/");
        java.util.Vector kept = new java.util.Vector();
        for (int i = 0; i < steps.size(); i++) {
            String step = (String) steps.elementAt(i);
            if (step.equals("..")) {
                if (!kept.isEmpty()) kept.removeElementAt(kept.size() - 1);
            } else if (!step.equals(".")) {
                kept.addElement(step);
            }
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < kept.size(); i++) {
            out.append('/').append(kept.elementAt(i));
        }
        if (out.length() == 0 || path.substring(0, end).endsWith("/") || path.substring(0, end).endsWith("/.") || path.substring(0, end).endsWith("/..")) {
            out.append('/');
        }
        return out.toString() + rest;
    }
}
