package com.qualedex.component.widget.recyclerview;

/**
 * 头部/尾部绑定的数据。静态的头部直接用一个空实例；带数据的头部用它的子类。
 */
public class HeaderFooterValue {

    public HeaderFooterValue() {
    }
}
