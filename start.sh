#!/bin/sh
# Usage, from anywhere: ./start.sh ContentManagementFileAttachment | ContentManagementFolderAttachment | test
# Lays out the tool's working folder here, puts the stand-ins first on PATH, then runs the program
# (or the tests).
set -e
cd "$(dirname "$0")"
mkdir -p cmt-tool/logs D:/workspaces/CMT
ln -sfn ../../.. D:/workspaces/CMT/ContentManagement
cp stubs/ContentManagementImportTool.bat cmt-tool/
export PATH="$PWD/stubs:$PATH"
if [ "$1" = test ]; then
	exec mvn -B -ntp test
fi
mvn -B -ntp -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath
exec java -cp "target/classes:$(cat target/classpath)" "com.lanvoro.cmt.cmttool.$1"
