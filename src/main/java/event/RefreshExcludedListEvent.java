package event;

/** Posted on the EventBus to reload the excluded list screen. */
public class RefreshExcludedListEvent {
}
