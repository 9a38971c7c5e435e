/*
 * Abstract result type with no members; TaskSource extends it, as TaskCompletionSource returns one
 * where a Task is expected.
 */
package app.tasks;

public abstract class Task<TResult> {

}
