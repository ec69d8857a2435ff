package com.dalrerix.game.resources;

/**
 * 项目内资源常量入口类，用于统一引用 xml 资源。
 */
public final class R {
    private R() {
        // 私有构造函数，防止实例化
    }
    /**
     * xml 资源常量
     */
    public static final class xml {
        private xml() {
            // 私有构造函数，防止实例化
        }
        /** provider_paths.xml */
        public static final int provider_paths = 0x7f050000;
    }
}
