/*
 * Declares two factory methods that return start and stop operations as TaskFuture values carrying
 * no result.
 */
package tasks

import concurrent.TaskFuture

interface AsyncTasks {
  fun createStartTask(): TaskFuture<Void>

  fun createStopTask(): TaskFuture<Void>
}
