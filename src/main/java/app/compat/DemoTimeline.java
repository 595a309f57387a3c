/*
 * Gathers demo methods that keep no state and never call each other, so each can be used alone.
 * Clock checks print a message chosen by comparing one stored millisecond reading with later
 * readings. Rethrow methods always end by throwing a RuntimeException around a checked Exception.
 * Greeting methods print Hello, date methods hand back a new Date, and the spin method loops ten
 * times with an empty body.
 */
package app.compat;

import java.util.Date;

public class DemoTimeline {

    void rethrowAsRuntimeA() {
        try {
            // This throw always lands in the catch below. The method can therefore never return
            // normally, and it surfaces the Failed exception as the cause of an unchecked one.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The name array is unused, so null or empty input prints Hello the same as any other.
     */
    public static void printGreetingA(String name[]) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date for the current time. Repeated calls yield separate objects, each at
     * least as late as the system clock at that call.
     */
    Date recordDate() {
        return new Date();
    }

    void rethrowAsRuntimeB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntimeC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockOrder() {
        // Three separate clock reads decide the outcome. With t1=2000, a second read of 2000 and a
        // third of 2000, the first test fails and the second matches, so the standing-still
        // message prints.
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreetingB(String name[]) {
        System.out.println("Hello");
    }

    Date snapshotDate() {
        return new Date();
    }

    void rethrowAsRuntimeD() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntimeE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingC(String name[]) {
        System.out.println("Hello");
    }

    void checkClockMonotonic() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date nowDate() {
        return new Date();
    }

    void checkClockSequence() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void rethrowAsRuntimeF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingD(String name[]) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreetingE(String name[]) {
        System.out.println("Hello");
    }

    Date tickDate() {
        return new Date();
    }

    void spinTenTimes() {
        // The loop body is empty; i runs from 0 to 9 and the method returns without any side
        // effect.
        for (int i = 0; i < 10; i++) {
        }
    }
}
