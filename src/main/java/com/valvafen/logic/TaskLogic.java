/*
 * Setters for the current task's config, id, title, type and Invitation; the TYPE_ constants 0 to
 * 3 name none, add, edit and delete.
 */
package com.valvafen.logic;

import com.valvafen.model.Invitation;
import com.valvafen.model.ServerConfig;

public interface TaskLogic {

	int TYPE_NONE = 0;

	int TYPE_ADD = 1;

	int TYPE_EDIT = 2;

	int TYPE_DELETE = 3;

	void setTaskInfo(ServerConfig taskInfo);

	void setTaskId(String taskId);

	void setTaskTitle(String taskTitle);

	void setTaskType(int taskType);

	void setTask(Invitation task);

}
