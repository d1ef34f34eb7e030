/*
 * Tracks this app's activities per Android task id, so that activity lifecycle callbacks can be
 * turned into app-wide foreground and background signals. A start event first checks that the
 * activity's task is one of this app's own app tasks, then registers the task if it is new, pushes
 * the activity onto that task's stack and makes it the current task. Resume and pause events only
 * change the activity's recorded state, and each change reports the newest resumed activity to the
 * in-app message actor through Stage. A stop event removes the activity and clears the current
 * task once that task is empty. Pause, resume and stop look the task up by id, so they depend on
 * an earlier start for the same task; without one, pause and resume fail an assertion.
 */
package io.repro.android.actor.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import io.repro.android.Assert;
import io.repro.android.Logger2;
import io.repro.android.actor.Stage;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Stack;

public class TaskManager {

    /**
     * Every task accepted by a start event, in the order first seen. Ids are unique because a task
     * is added only after findTaskById returned null. Tasks emptied by stop events stay in the
     * list so a later start can reuse them; a task is removed only when a later start finds it
     * foreign.
     */
    private final ArrayList<Task> taskList = new ArrayList<>();
    /**
     * Task of the most recently accepted start event; null before any start and after its last
     * activity stops.
     */
    private Task currentTask;

    public TaskManager() {
    }

    // Returns true for activities whose task is not registered among the app tasks of this
    // application (e.g. a task spawned by a push notification action with a deep link url,
    // or another document of the same app).
    private Boolean activityBelongsToAnotherDocumentSpawnTask(Activity activity) {
        int activitysTaskId = activity.getTaskId();

        // getAppTasks may throw a SecurityException, e.g.
        // "java.lang.SecurityException: getAppTasks: App taskId Id 185 not found"

        try {
            ActivityManager activityManager =
                    (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

            // Returns false on the first app task whose id matches. If getAppTasks returns an
            // empty list, the loop falls through and the activity is treated as foreign.
            for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                // check if taskID is registered
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo.id == activitysTaskId) {
                    return false;
                }
            }
        } catch (SecurityException exception) {
            Logger2.Warn("activityBelongsToAnotherApplication exception", exception);
            // if getAppTasks throws an exception just assume that the activity belongs to another app
            return true;
        }

        return true;
    }

    /**
     * Linear search by id; null means no start event for this task was accepted, or the task was
     * later dropped as foreign.
     */
    private Task findTaskById(int task_id) {
        for (Task task: this.taskList) {
            if (task.id == task_id) {
                return task;
            }
        }
        return null;
    }

    /**
     * True both when there is no current task and when the current task's stack is empty.
     */
    public boolean currentTaskDidNotBootAnotherActivity() {
        if (this.currentTask == null) {
            return true;
        } else {
            return this.currentTask.activityCount() == 0;
        }
    }

    /**
     * Returns true whenever the task is known, even if the activity itself is not on its stack; in
     * that case pauseActivity does nothing.
     */
    public boolean onActivityPausedEventIndicatesAppGlobalEvent(@NonNull Activity activity) {
        Task task = findTaskById(activity.getTaskId());
        if (task != null) {
            task.pauseActivity(activity);
            return true;
        } else {
            Assert.assertFailed("TaskManager: ignore " + activity.getLocalClassName()
                    + " while pausing");
            return false;
        }
    }

    public boolean onActivityResumedEventIndicatesAppGlobalEvent(@NonNull Activity activity) {
        Task task = findTaskById(activity.getTaskId());
        if (task != null) {
            task.resumeActivity(activity);
            return true;
        } else {
            Assert.assertFailed("TaskManager: ignore " + activity.getLocalClassName()
                    + " while resuming");
            return false;
        }
    }

    public boolean onActivityStartedEventIndicatesAppGlobalEvent(@NonNull Activity activity) {

        // Looked up before the foreign check so that a task already in the list can be removed
        // when its activity turns out to be foreign.
        Task task = findTaskById(activity.getTaskId());

        if (activityBelongsToAnotherDocumentSpawnTask(activity)) {
            // The activity belongs to a foreign task. Do not consider it.
            if (task != null) {
                // If it was already added as task delete it.
                this.taskList.remove(task);
            }
            Logger2.Trace("TaskManager: ignore " + activity.getLocalClassName() +
                    " (was push noti with url or belongs to another document of the same app)");
            return false;
        }

        // All three branches fall through to the push, so a known task with an empty stack is
        // reused rather than replaced.
        if (task == null) {
            // Activity came with a new task id. Remember it.
            task = new Task(activity.getTaskId());
            this.taskList.add(task);
            Logger2.Trace("TaskManager: Adding new task(" + task.id + ") found");
        } else if (task.activityCount() == 0) {
            // Activity came within an already known task but found an empty stack. Reuse it...
            Logger2.Trace("TaskManager: found task(" + task.id + ") that has empty activity stack. " +
                    "This type of task might be associated with another application.");
        } else {
            Logger2.Trace("TaskManager: Adding Activity (%s) to existing Task(%d)",
                    activity.getLocalClassName(), task.id);
        }

        task.pushActivity(activity);

        // Every accepted start makes its task current, so starting an activity in another known
        // task switches the current task.
        if (this.currentTask != task) {
            Logger2.Trace("TaskManager: Current main task switched to = " + task.id);
            this.currentTask = task;
        }

        return true;
    }

    /**
     * Returns true only when this stop empties the current task. Example: current task 7 holds A
     * and B; stopping B returns false, and stopping A returns true and clears the current task.
     * Emptying a task that is not current returns false and keeps the task listed.
     */
    public boolean onActivityStoppedEventIndicatesAppGlobalEvent(@NonNull Activity activity) {

        Task task = findTaskById(activity.getTaskId());
        if (task == null) {
            Logger2.Trace("TaskManager: ignore " + activity.getLocalClassName() + " while stopping");
            return false;
        }

        // Does nothing if the activity is not on the stack; the count check below still runs.
        task.removeActivity(activity);

        if (task.activityCount() <= 0 && this.currentTask == task) {
            // the current task has no activities left, so there is no current task anymore
            Logger2.Trace("TaskManager: Current running task lost all activities. " +
                    "(= no task anymore)");
            this.currentTask = null;
            return true;
        }

        return false;
    }

    /**
     * Pairs an activity with its last reported lifecycle state; a new container starts as Started
     * until a resume event arrives.
     */
    public static final class ActivityContainer {

        public enum State {
            Started,
            Resumed,
            Paused
        }
        Activity activity = null;
        State state = State.Started;

        public ActivityContainer(Activity activity) {
            this.activity = activity;
        }
    }

    public static final class Task {

        /**
         * Containers in start order, newest on top; removal by stop can take one from any
         * position.
         */
        private final Stack<ActivityContainer> activities = new Stack<>();
        final int id;

        public Task(int id) {
            this.id = id;
        }

        /**
         * Walks from the top down, so if the same activity was pushed twice, the newer container
         * is found first.
         */
        private ActivityContainer findContainerByActivity(Activity activity) {
            ListIterator<ActivityContainer> iterator = this.activities.listIterator(this.activities.size());
            while (iterator.hasPrevious()) {
                ActivityContainer container = iterator.previous();
                if (container.activity.equals(activity)) {
                    return container;
                }
            }
            return null;
        }

        public int activityCount() {
            return this.activities.size();
        }

        /**
         * Newest container whose state is Resumed. Example: stack A (Resumed), B (Paused) gives A;
         * if none is resumed, null.
         */
        public ActivityContainer getNewestResumedActivity() {
            ListIterator<ActivityContainer> iterator = this.activities.listIterator(this.activities.size());
            while (iterator.hasPrevious()) {
                ActivityContainer container = iterator.previous();
                if (container.state == ActivityContainer.State.Resumed) {
                    return container;
                }
            }
            return null;
        }

        public void pauseActivity(@NonNull Activity activity) {

            ActivityContainer container = findContainerByActivity(activity);
            if (container != null) {
                Logger2.Trace("TaskManager.Task(" + this.id + "): pause " + activity.getLocalClassName());
                container.state = ActivityContainer.State.Paused;
                // Reports after every state change so the in-app message actor always sees the
                // newest resumed activity of this task.
                updateFrontActivityOnInAppMsgActor();
            }
        }

        public void pushActivity(@NonNull Activity activity) {
            Logger2.Trace("TaskManager.Task(" + this.id + "): push " +
                    activity.getLocalClassName() + " to stack");
            this.activities.push(new ActivityContainer(activity));
        }

        /**
         * Unlike pause and resume, removing an activity does not notify the in-app message actor.
         */
        public void removeActivity(@NonNull Activity activity) {
            ActivityContainer container = findContainerByActivity(activity);
            if (container != null) {
                Logger2.Trace("TaskManager.Task(" + this.id + "): remove " +
                        activity.getLocalClassName() + " from stack");
                this.activities.remove(container);
            }
        }

        public void resumeActivity(@NonNull Activity activity) {
            ActivityContainer container = findContainerByActivity(activity);
            if (container != null) {
                Logger2.Trace("TaskManager.Task(" + this.id + "): resume " +
                        activity.getLocalClassName());
                container.state = ActivityContainer.State.Resumed;
                updateFrontActivityOnInAppMsgActor();
            }
        }

        /**
         * Passes null when no activity in this task is resumed, for example after the only resumed
         * one is paused.
         */
        public void updateFrontActivityOnInAppMsgActor() {
            ActivityContainer container = getNewestResumedActivity();
            Stage.stage().inAppMsg().activityInFrontChangedTo(
                    container == null ? null : container.activity);
        }
    }
}
