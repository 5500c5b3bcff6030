/*
 * Has no members, so an instance conveys nothing but its class.
 */
package com.calvilor.xiaonuo.bean;

public class PushKnowledgeEvent {
}
