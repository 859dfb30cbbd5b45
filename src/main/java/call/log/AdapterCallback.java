package call.log;

/**
 * Told by a call-log row when its expanded actions have been bound.
 */
public interface AdapterCallback {
    void onActionsBound(CallLogViewHolder viewHolder);
}
