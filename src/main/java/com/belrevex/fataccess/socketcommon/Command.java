/*
 * Runtime-visible annotation that tags a method or type with one Commands constant; @Inherited
 * makes a tag on a class carry over to its subclasses.
 */
package com.belrevex.fataccess.socketcommon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @className Command
 * @classDescription 标注消息指令的Annotation
 */
@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Command {
    Commands value();
}
