/*
 * Holds independent demo methods with no shared state, and none of them calls another. Clock
 * checks compare one saved currentTimeMillis value against fresh readings and print a message.
 * Each rethrow method always throws a RuntimeException around a checked Exception. Greeting
 * methods print Hello, date methods return a new Date, and spin methods loop ten times doing
 * nothing.
 */
package app.compat;

import java.util.Date;

public class DemoClock {

    void rethrowAsRuntimeA() {
        try {
            // The catch always runs right after this throw. The caller therefore always sees an
            // unchecked RuntimeException, with the original Exception and its Failed message kept
            // as the cause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a newly allocated Date for the current instant, with nothing cached between calls.
     */
    Date currentDate() {
        return new Date();
    }

    void rethrowAsRuntimeB() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockMonotonic() {
        // Only this first reading is kept. The two comparisons below each take a new reading, so
        // the equal branch prints only when the third read still matches t1.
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
     * The argument is ignored, so null, an empty array or any names all give the same output.
     */
    public static void printGreetingA(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeE() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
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

    void rethrowAsRuntimeF() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date nowDate() {
        return new Date();
    }

    public static void printGreetingB(String name[]) {
        System.out.println("Hello");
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

    public static void printGreetingC(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeH() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingD(String name[]) {
        System.out.println("Hello");
    }

    void rethrowAsRuntimeG() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void spinTenTimes() {
        // Empty body; after ten iterations the method returns and changes no state.
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTenTimesC() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
