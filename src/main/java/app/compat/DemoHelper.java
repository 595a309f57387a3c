/*
 * Contains unrelated demo methods over no shared fields, and no method calls another. Clock checks
 * save one System.currentTimeMillis value and compare it with later readings to pick one of three
 * printed messages. Every rethrow method always throws a RuntimeException wrapping a checked
 * Exception. Greeting methods print Hello, date methods return fresh Date objects, and the spin
 * method runs an empty loop.
 */
package app.compat;

import java.util.Date;

public class DemoHelper {

    void checkClockMonotonic() {
        // A new reading is taken in the if and in the else-if. For example, with t1=500, a second
        // read of 501 skips the first branch, and a third read of 502 skips the equality branch,
        // so the forward message prints.
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockOrder() {
        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * A new Date is built on every call, so two calls can return different instants and never the
     * same object.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * Prints Hello without touching name, so a null argument is accepted.
     */
    public static void printGreetingA(String name[]) {
        System.out.println("Hello");
    }

    public static void printGreetingB(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeA() {
        try {
            // Thrown and immediately caught. The only way out of the method is the
            // RuntimeException below, which keeps this exception as its cause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingC(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingD(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeC() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    void rethrowAsRuntimeE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntimeG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date snapshotDate() {
        return new Date();
    }

    void rethrowAsRuntimeF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowAsRuntimeH() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingE(String name[]) {
        System.out.println("Hello");
    }

    public static void printGreetingF(String name[]) {
        System.out.println("Hello");
    }

    public static void printGreetingG(String name[]) {
        System.out.println("Hello");
    }

    void spinTenTimes() {
        // Nothing runs inside the loop, so calling this has no observable effect beyond the ten
        // iterations.
        for (int i = 0; i < 10; i++) {
        }
    }
}
