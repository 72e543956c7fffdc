// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_task.InitializeParam).
package com.tencent.soter.wrapper.wrap_task;

public class InitializeParam {
    public Object getSupportNetWrapper;
    public int[] scenes;
    public String distinguishSalt;

    public static class InitializeParamBuilder {
        private final InitializeParam param = new InitializeParam();

        public InitializeParamBuilder setGetSupportNetWrapper(Object wrapper) {
            param.getSupportNetWrapper = wrapper;
            return this;
        }

        public InitializeParamBuilder setScenes(int... scenes) {
            param.scenes = scenes;
            return this;
        }

        public InitializeParamBuilder setDistinguishSalt(String salt) {
            param.distinguishSalt = salt;
            return this;
        }

        public InitializeParam build() {
            return param;
        }
    }
}
