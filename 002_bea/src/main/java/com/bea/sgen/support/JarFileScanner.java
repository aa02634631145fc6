package com.bea.sgen.support;

import java.util.jar.JarFile;

/**
 * 负责扫描指定目录下的Jar文件的接口.
 */
public interface JarFileScanner {
    
    /**
     * 扫描指定目录下Jar文件.
     * 
     * @param dir 查询路径
     * @return 结果
     */
    JarFile[] scan(String dir);
    
    /**
     * 扫描多个指定目录下Jar文件.
     * 
     * @param dirs 查询路径, 可以是一个或多个
     * @return 结果
     */
    JarFile[] scan(String[] dirs);
    
}
