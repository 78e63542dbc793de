/*
 * Builds a new Logger on each call, tagged with a given name or a class's simple name.
 */
package io.galvafen.utils.util.log;

/**
 * 创建 Logger，tag 为给定名称或类的简单名
 */
public class LoggerFactory {

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        // Classes with the same simple name in different packages get the same tag.
        return new Logger(clazz.getSimpleName());
    }
}
