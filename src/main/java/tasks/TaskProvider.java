/*
 * Starts a Play services Task, either plainly or with a boolean flag.
 */
package tasks;

import com.google.android.gms.tasks.Task;

public interface TaskProvider
{
	Task startTask();

	Task startTaskWithFlag(boolean flag);
}
