package de.dorrito.Mall91.db.entity;

/**
 * An entity that names its key.
 */
public interface IEntity<T> {
    /**
     * The value that identifies the entity. T is its type.
     */
    T getKey();
}
