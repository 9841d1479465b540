package app.message.handler;

import app.handler.ResultHandler;

/**
 * Result handler of the message screens: a ResultHandler, so a request refused for an ended
 * session also reports the expired login.
 */
public abstract class MessageHandlerBase extends ResultHandler {
}
