// Stand-in for Minecraft 1.8 (not the game): reads NBT text such as {id:"Chest",Items:[{Count:1b}]}.
// Keys may be followed by ':' or '='; trailing commas are allowed; the suffixes b, s, L, f and d
// keep a number's type, and a bare whole number is an int.
package net.minecraft.nbt;

public class JsonToNBT {
    private final String s;
    private int pos;

    private JsonToNBT(String s) { this.s = s; }

    public static NBTTagCompound func_180713_a(String text) throws NBTException {
        JsonToNBT p = new JsonToNBT(text.trim());
        if (!p.s.startsWith("{")) throw new NBTException("Invalid tag encountered, expected '{' as first char.");
        NBTBase tag = p.value();
        p.skip();
        if (p.pos < p.s.length()) throw new NBTException("Unexpected text after tag at " + p.pos + ": " + text);
        return (NBTTagCompound) tag;
    }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }
    private char peek() throws NBTException {
        skip();
        if (pos >= s.length()) throw new NBTException("Unexpected end of NBT text: " + s);
        return s.charAt(pos);
    }
    private void expect(char c) throws NBTException {
        if (peek() != c) throw new NBTException("Expected '" + c + "' at " + pos + ": " + s);
        pos++;
    }

    private NBTBase value() throws NBTException {
        char c = peek();
        if (c == '{') {
            pos++;
            NBTTagCompound tag = new NBTTagCompound();
            while (peek() != '}') {
                String key = peek() == '"' ? quoted() : word();
                if (key.isEmpty()) throw new NBTException("Missing key at " + pos + ": " + s);
                char sep = peek();
                if (sep != ':' && sep != '=') throw new NBTException("Expected ':' at " + pos + ": " + s);
                pos++;
                tag.func_74782_a(key, value());
                if (peek() == ',') pos++;
                else if (peek() != '}') throw new NBTException("Expected ',' or '}' at " + pos + ": " + s);
            }
            pos++;
            return tag;
        }
        if (c == '[') {
            pos++;
            // Only the B; and I; forms make arrays here, so text such as [1,2,3] becomes a list of
            // ints; Minecraft 1.8 reads a list of plain whole numbers like that as an int array.
            if (s.startsWith("B;", pos) || s.startsWith("I;", pos)) return array();
            NBTTagList list = new NBTTagList();
            while (peek() != ']') {
                list.func_74742_a(value());
                if (peek() == ',') pos++;
                else if (peek() != ']') throw new NBTException("Expected ',' or ']' at " + pos + ": " + s);
            }
            pos++;
            return list;
        }
        if (c == '"') return new NBTTagValue((byte) 8, quoted());
        return primitive(word());
    }

    private NBTBase array() throws NBTException {
        boolean bytes = s.charAt(pos) == 'B';
        int end = s.indexOf(']', pos);
        if (end < 0) throw new NBTException("Unterminated array: " + s);
        String body = s.substring(pos + 2, end).trim();
        pos = end + 1;
        String[] parts = body.isEmpty() ? new String[0] : body.split("\\s*,\\s*");
        try {
            if (bytes) {
                byte[] b = new byte[parts.length];
                for (int i = 0; i < b.length; i++) b[i] = Byte.parseByte(parts[i].replaceAll("[bB]$", ""));
                return new NBTTagValue((byte) 7, b);
            }
            int[] a = new int[parts.length];
            for (int i = 0; i < a.length; i++) a[i] = Integer.parseInt(parts[i]);
            return new NBTTagValue((byte) 11, a);
        } catch (NumberFormatException e) {
            throw new NBTException("Bad array element in " + s);
        }
    }

    private String quoted() throws NBTException {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < s.length() && s.charAt(pos) != '"') {
            char c = s.charAt(pos++);
            if (c == '\\' && pos < s.length()) c = s.charAt(pos++);
            sb.append(c);
        }
        if (pos >= s.length()) throw new NBTException("Unterminated string: " + s);
        pos++;
        return sb.toString();
    }

    private String word() {
        skip();
        int start = pos;
        while (pos < s.length() && ",:=}]".indexOf(s.charAt(pos)) < 0) pos++;
        return s.substring(start, pos).trim();
    }

    private static NBTBase primitive(String w) throws NBTException {
        try {
            if (w.matches("[-+]?\\d+[bB]")) return new NBTTagValue((byte) 1, Byte.parseByte(w.substring(0, w.length() - 1)));
            if (w.matches("[-+]?\\d+[sS]")) return new NBTTagValue((byte) 2, Short.parseShort(w.substring(0, w.length() - 1)));
            if (w.matches("[-+]?\\d+")) return new NBTTagValue((byte) 3, Integer.parseInt(w));
            if (w.matches("[-+]?\\d+[lL]")) return new NBTTagValue((byte) 4, Long.parseLong(w.substring(0, w.length() - 1)));
            if (w.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]")) return new NBTTagFloat(Float.parseFloat(w));
            if (w.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]?")) return new NBTTagDouble(Double.parseDouble(w));
        } catch (NumberFormatException e) {
            // too large for its type: read as text, as the game does
        }
        if (w.isEmpty()) throw new NBTException("Missing value in NBT text");
        // The words true and false stay strings here, while Minecraft 1.8 reads them as the bytes
        // 1 and 0.
        return new NBTTagValue((byte) 8, w);
    }
}
