/* Stand-in for the server (CraftBukkit 1_8_R3), not the real one: an in-memory server that runs one plug-in. */
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run when the server ticks, in the order they were scheduled. Async tasks run on the
 * ticking thread too, so a run is repeatable.
 */
public class CraftScheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    private final class Task implements BukkitTask {
        final int id;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Runnable runnable, long delay, long period) {
            this.id = id;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        public int getTaskId() { return id; }

        public void cancel() { cancelTask(id); }
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, runnable, delay, period);
        tasks.put(task.id, task);
        return task;
    }

    public long getCurrentTick() { return currentTick; }

    /** Advances one tick and runs each task that is due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.nextRun > currentTick || !tasks.containsKey(task.id)) continue;
            if (task.period > 0) task.nextRun = currentTick + task.period;
            else tasks.remove(task.id);
            task.runnable.run();
        }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period)).id;
    }

    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period)).id;
    }

    public void cancelTask(int taskId) { tasks.remove(taskId); }
}
