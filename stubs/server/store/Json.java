package store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tiny JSON writer and a forgiving JSON reader for the store stand-in (no JSON library is on
 * its class path). The writer takes Map, Collection, String, Number, Boolean and null, and writes
 * every character above 126 as a backslash-u escape. The reader gives Map, List or String (numbers
 * and words stay text) and also takes org.json's lenient forms: '=' for ':' and unquoted words.
 */
final class Json {
    private Json() {
    }

    /** An ordered object from key, value pairs; a null value leaves its key out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                sep = ",";
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (v instanceof Collection) {
            String sep = "[";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                sep = ",";
                write(sb, o);
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            quote(sb, v.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 32 || c > 126) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    /** Reads one value; throws IllegalArgumentException (or another RuntimeException) on bad text. */
    static Object read(String text) {
        Reader r = new Reader(text);
        Object v = r.value();
        r.skip();
        if (r.i != text.length()) throw new IllegalArgumentException("trailing text at " + r.i);
        return v;
    }

    private static final class Reader {
        final String s;
        int i;

        Reader(String s) {
            this.s = s;
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        char next() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            return s.charAt(i);
        }

        /** After an item of an object or array: true at its closing char, false at a separator. */
        boolean end(char close) {
            char d = next();
            i++;
            if (d == close) return true;
            if (d != ',' && d != ';') throw new IllegalArgumentException("expected ',' at " + (i - 1));
            return false;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (next() == '}') {
                    i++;
                    return m;
                }
                do {
                    String key = String.valueOf(value());
                    char sep = next();
                    if (sep != ':' && sep != '=') throw new IllegalArgumentException("expected ':' at " + i);
                    i++;
                    if (sep == '=' && i < s.length() && s.charAt(i) == '>') i++;
                    m.put(key, value());
                } while (!end('}'));
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (next() == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                } while (!end(']'));
                return l;
            }
            if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                // An unclosed string throws StringIndexOutOfBoundsException, and a raw line break
                // inside quotes is kept in the string, unlike org.json, which rejects both as an
                // unterminated string.
                for (i++; s.charAt(i) != c; i++) {
                    char ch = s.charAt(i);
                    if (ch != '\\') {
                        sb.append(ch);
                        continue;
                    }
                    char e = s.charAt(++i);
                    if (e == 'u') {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        // An unknown escape such as \x keeps its letter, unlike org.json, which
                        // throws on an illegal escape.
                        sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                    }
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",:=;{}[]\"".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            return s.substring(start, i);
        }
    }
}
