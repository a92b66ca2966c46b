/*
 * Server base addresses kept as constants; StudyFragment builds its study list request on DOMAIN.
 */
package com.misavo.beitaihongzhi.dangjian.util;

/**
 * 内部使用的常量类
 *
 */
public interface Constant {
    String WebConnect = "http://203.0.113.10:8805/btpzdj";
    String DOMAIN = "https://www.party-study.example";
}
