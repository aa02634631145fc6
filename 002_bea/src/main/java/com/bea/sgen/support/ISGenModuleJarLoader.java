package com.bea.sgen.support;

import com.bea.sgen.ISGenModule;

import java.util.jar.JarFile;

/**
 * SGenModule Jar文件加载器接口
 */
public interface ISGenModuleJarLoader {
    
    /**
     * 返回指定JAR文件中所有实现了{@code ISGenModule}接口的类的实例.
     * 
     * <p>
     * 实现类<em>必须</em>实例化所有扫描查明的{@code ISGenModule}接口实现类.
     * 
     * @param jar JAR文件
     * @return {@code ISGenModule}实例对象
     */
    ISGenModule[] load(JarFile jar);
    
    /**
     * 返回给定JAR文件数组中所有实现了{@code ISGenModule}接口的类的实例.
     * 
     * @param jarArray JAR文件数组
     * @return 所有JAR文件中包含的ISGenModule实例
     */
    ISGenModule[] load(JarFile[] jarArray);

}
