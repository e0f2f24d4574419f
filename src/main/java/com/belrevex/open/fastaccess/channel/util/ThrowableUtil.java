/*
 * Turns an exception into a short crash summary. It walks the cause chain to the deepest cause and
 * takes its class name and message, cut to 100 characters. It then appends up to five stack
 * frames, preferring frames under "com.belrevex" when any are present.
 */
package com.belrevex.open.fastaccess.channel.util;

public class ThrowableUtil {

    public static String toClassField(Throwable ex) {
        Throwable original = getOriginal(ex);
        // A null message is concatenated as the text "null".
        String classField = original.getClass().getName() + ":" + original.getMessage();
        if (Strings.isNullOrEmpty(classField)) {
            classField = "unkown";
        }
        if (classField.length() >= 100) {
            classField = classField.substring(0, 100);
        }
        StackTraceElement[] stackTraces = original.getStackTrace();

        // The summary includes the package's own frames when the trace has any, even if they are
        // not at the top.
        if (isBelrevexCrash(stackTraces)) {
            classField = classField + ";" + toBelrevexCrashMsg(stackTraces);
        } else {
            classField = classField + ";" + toOtherCrashMsg(stackTraces);
        }
        return classField;
    }

    private static String toOtherCrashMsg(StackTraceElement[] stackTraces) {
        StringBuilder builder = new StringBuilder();
        // Takes the first five frames in order, or fewer if the trace is shorter.
        for (int i = 0, count = 0; i < stackTraces.length && count < 5; count++, i++) {
            builder.append(stackTraces[i].toString()).append(";");
        }
        return builder.toString();
    }

    private static String toBelrevexCrashMsg(StackTraceElement[] stackTraces) {
        StringBuilder builder = new StringBuilder();
        String belrevex = "com.belrevex";
        for (int i = 0, count = 0; i < stackTraces.length; i++) {
            String item = stackTraces[i].toString();
            // StackTraceElement.toString starts with the declaring class name, so this prefix test
            // selects frames from classes in that package.
            if (item.startsWith(belrevex)) {
                if (count >= 5) {
                    break;
                }
                builder.append(item).append(";");

                count++;
            }
        }

        return builder.toString();
    }

    private static boolean isBelrevexCrash(StackTraceElement[] stackTraces) {
        String belrevex = "com.belrevex";
        for (StackTraceElement stackTraceElement : stackTraces) {
            if (stackTraceElement.toString().startsWith(belrevex)) {
                return true;
            }
        }
        return false;
    }

    private static int maxCauseDepth = 100;

    //沿cause链找到最初的异常，最多展开maxCauseDepth层
    private static Throwable getOriginal(Throwable throwable) {
        Throwable original = throwable;
        int remaining = maxCauseDepth;
        // The self-cause test stops at an exception that names itself as its cause. The counter
        // caps the walk at 100 hops, so longer cycles also end.
        while (original.getCause() != null && original != original.getCause()) {
            if (remaining-- <= 0) {
                return original;
            }
            original = original.getCause();
        }
        return original;
    }
}
