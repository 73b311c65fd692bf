package com.kyleduo.icomet;

import com.kyleduo.icomet.message.Message;

/**
 * Stand-in for the icomet client's message callback (short name d). Called on the client's
 * reader thread.
 */
public interface d {

    /** A well-formed message arrived (data, noop or next_seq). */
    void a(Message message);

    /** A data message arrived; its content. */
    void a(Message.Content content);

    /** A line of the response was not a message. */
    void a();

    /** An error message arrived (type "401", "404" or unknown). */
    void b(Message message);
}
