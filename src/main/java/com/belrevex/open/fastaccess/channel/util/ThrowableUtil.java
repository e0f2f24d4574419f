package com.belrevex.open.fastaccess.channel.util;

public class ThrowableUtil {

    public static String toClassfiled(Throwable ex) {
        Throwable orignal = getOrignal(ex);
        String classField = orignal.getClass().getName() + ":" + orignal.getMessage();
        if (Strings.isNullOrEmpty(classField)) {
            classField = "unkown";
        }
        if (classField.length() >= 100) {
            classField = classField.substring(0, 100);
        }
        StackTraceElement[] stackTraces = orignal.getStackTrace();

        if (isBelrevexCrash(stackTraces)) {
            classField = classField + ";" + toBelrevexCrashMsg(stackTraces);
        } else {
            classField = classField + ";" + toOtherCrashMsg(stackTraces);
        }
        return classField;
    }

    private static String toOtherCrashMsg(StackTraceElement[] stackTraces) {
        StringBuilder builder = new StringBuilder();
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

    private static int num = 100;

    //沿cause链找到最初的异常，最多展开num层
    private static Throwable getOrignal(Throwable throwable) {
        Throwable orignal = throwable;
        int remaining = num;
        while (orignal.getCause() != null && orignal != orignal.getCause()) {
            if (remaining-- <= 0) {
                return orignal;
            }
            orignal = orignal.getCause();
        }
        return orignal;
    }
}
