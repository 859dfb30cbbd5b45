package event;

/** Posted on the EventBus when the block list changed; the block list screen reloads. */
public class BlockListChangedEvent {
}
