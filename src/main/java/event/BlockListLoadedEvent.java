package event;

/** Posted on the EventBus when the block list was (re)loaded; the block list screen shows or hides its empty prompt. */
public class BlockListLoadedEvent {
}
