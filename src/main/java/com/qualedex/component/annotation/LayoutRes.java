package com.qualedex.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 头部/尾部 ViewHolder 的布局：RecyclerViewHeaderFooterAdapter 在运行时读取 resId 来创建条目 View。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutRes {
    int resId();
}
