package com.symevik.youbeier.bean;

/**
 * One detected person: attributes.is_human.name ("正常人体" for a real person) and
 * attributes.age.name (幼儿, 青少年, 青年, 中年, 老年).
 */
public class PersionInfo {
    public Attributes attributes;

    public static class Attributes {
        public Label is_human;
        public Label age;
    }

    public static class Label {
        public String name;
    }
}
