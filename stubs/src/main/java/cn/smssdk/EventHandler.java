// Stand-in for SMSSDK's EventHandler: afterEvent(event, result, data) tells the outcome of an
// SMSSDK call, on the main thread.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
