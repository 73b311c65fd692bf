package com.kyleduo.icomet.message;

/**
 * Stand-in for the icomet client's message: one JSON line of a channel response, e.g.
 * {"type":"data","cname":"u1","seq":3,"content":"..."} (see com.kyleduo.icomet.e).
 */
public class Message {

    public static final String TYPE_DATA = "data";

    public static final String TYPE_NOOP = "noop";

    public static final String TYPE_NEXT_SEQ = "next_seq";

    public static final String TYPE_401 = "401";

    public static final String TYPE_404 = "404";

    public String type;

    public String cname;

    public int seq;

    public String content;

    @Override
    public String toString() {
        return "Message{type=" + type + ", cname=" + cname + ", seq=" + seq + ", content=" + content + "}";
    }

    /**
     * The content of a data message: {@code text} is the pushed text (the "content" field).
     */
    public static class Content {

        public String text;

        public Content(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "Content{text=" + text + "}";
        }
    }
}
