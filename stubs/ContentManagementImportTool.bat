#!/bin/sh
# Stand-in for the content management system's import tool, a host program that is not rebuilt
# here. It works in its own folder (cmt-tool/): where AttachmentIndex.txt holds data rows under its
# header, it writes them and the completed marker to the SysOut log; otherwise it writes the failed
# marker to the SysErr log. Every run overwrites both logs.
cd "$(dirname "$0")" || exit 1
out=logs/ContentManagementImportToolSysOut.log
err=logs/ContentManagementImportToolSysErr.log
rows=$(sed -n '2,$p' AttachmentIndex.txt 2>/dev/null | grep .)
if [ -n "$rows" ]; then
	printf '%s\n**** ContentManagementImportTool completed successfully. ****\n' "$rows" > "$out"
	: > "$err"
else
	: > "$out"
	echo '**** ContentManagementImportTool failed. ****' > "$err"
fi
