package event;

/** Posted on the EventBus when the private list changed; the private list screen reloads. */
public class PrivatePeopleDeletedEvent {
}
