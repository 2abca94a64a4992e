/**
 * Stands in for WorkManager's TaskExecutor (androidx.work.impl.utils.taskexecutor): the controllers only pass it on
 * to Trackers, whose updates already arrive through Android's own callbacks, so it is a type only.
 */
package app.executor;

public class TaskExecutor {
}
