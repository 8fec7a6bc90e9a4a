/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim.conversation;

/** A message that the stand-in never delivers; it only keeps its text. */
public class YWMessage {
    final String content;

    YWMessage(String content) {
        this.content = content;
    }
}
