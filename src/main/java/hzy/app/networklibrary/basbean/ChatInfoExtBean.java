/*
 * Adds no fields; it carries only what BaseDataBean holds.
 */
package hzy.app.networklibrary.basbean;

public class ChatInfoExtBean extends BaseDataBean {
}
