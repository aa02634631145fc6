/*
 * The contract for turning one or several directory names into module instances.
 */
package com.bea.sgen.support;

import com.bea.sgen.ISGenModule;

/**
 * 通过加载指定目录下的所有*.jar文件到当前运行环境载入所有
 * 实现了{@code ISGenModule}接口的Class.
 */
public interface ISGenModuleDirLoader {
    
    ISGenModule[] load(String dirs);
    
    ISGenModule[] load(String[] dirsArray);

}
