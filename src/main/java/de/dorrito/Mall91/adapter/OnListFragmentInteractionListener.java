package de.dorrito.Mall91.adapter;

/**
 * Told when an item of a list is tapped.
 */
public interface OnListFragmentInteractionListener<T> {
    /**
     * Receives the tapped item itself, not its position.
     */
    void onListFragmentInteraction(T item);
}
