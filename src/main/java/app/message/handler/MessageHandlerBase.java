package app.message.handler;

import app.handler.ResultHandler;

/**
 * Result handler of the message screens: a ResultHandler, so a failed request also reports an
 * expired login.
 */
public abstract class MessageHandlerBase extends ResultHandler {
}
