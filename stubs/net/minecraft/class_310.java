// Stand-in for Minecraft 1.21.11's MinecraftClient: the client state that the mod reads, set by the host.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public class_746 field_1724;
    public class_636 field_1761;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();
    public class_634 networkHandler;
    public class_642 serverEntry;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    @Override
    public void execute(Runnable task) {
        // Always queues, even from the client thread, where Minecraft runs the task at once;
        // queued tasks wait for runTasks.
        tasks.add(task);
    }

    /** Runs the tasks handed to execute, as the client thread does once a tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
